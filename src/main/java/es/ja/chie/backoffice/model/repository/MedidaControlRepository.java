package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.MedidaControl;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de medidas de control especial.
 */
@Repository
public interface MedidaControlRepository extends JpaRepository<MedidaControl, Long>, JpaSpecificationExecutor<MedidaControl> {
}
